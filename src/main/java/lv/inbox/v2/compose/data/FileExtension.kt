package lv.inbox.v2.compose.data

/**
 * Both checks below are substring matches, so "report.xlsx.zip" is tested by the earlier list
 * first and comes out as EXCEL.
 */
object FileExtension {

    /**
     * Returns File extension enum FileExtensions
     * @param mime :String mime type
     * @param name :String file name
     */
    fun getFileExtension(mime: String, name: String): FileExtensions {
        // The lists are rebuilt on every call, and the order of the checks, not of the lists,
        // decides the result.
        val extensionZip = listOf(".rar", ".zip", ".7z", ".arj", ".r00", ".r01", ".r02", ".r03", ".tar", ".tgz", ".zz")
        val extensionOctet = listOf(".bin", ".lha", ".lzh", ".exe", ".class", ".dll", ".iso")
        val extensionExcel = listOf(".excel", ".officedocument", ".xlsx", ".xls", ".xlt", ".xla", ".xlsx", ".xlsm", ".xlsb")
        val extensionProj = listOf(".mpp", ".mpt")
        val extensionXml = listOf(".xml")
        val extensionDB = listOf(".accdb", ".odb")
        val extensionHTML = listOf(".mhtm", ".mhtml", ".htm", ".html")
        // ".xml" is also here, so the DOCUMENT check returns first and the XML branch below is
        // never reached.
        val extensionDoc = listOf(".docx", ".docm", ".dotx", ".dotm", ".doc", ".dot", ".odt", ".xps", ".xml", ".wps")
        val extensionPPoint = listOf(".presentation", ".power", ".pptx", ".ppt", ".ppsx", ".potx", ".potm", ".pptm")
        // Contains any extension of Microsoft Access and Database
        if (extensionDB.any { it -> name.contains(it, true) })
            // Database names are tested first, so a name holding ".odb" never reaches the document
            // or zip checks.
            return FileExtensions.DATABASE
        // Contains svg tag
        if (name.contains(".svg")) return FileExtensions.SVG
        // Contains any Binary extension
        if (extensionOctet.any { it -> name.contains(it, true) })
            // ".exe" and ".dll" also appear in the excluded list; here they only pick the icon
            // type.
            return FileExtensions.OCTET_STREAM
        // Contains any extension of Microsoft Excel
        if (extensionExcel.any { it -> name.contains(it, true) })
            return FileExtensions.EXCEL
        // Contains any extension of microsoft doc
        if (extensionDoc.any { it -> name.contains(it, true) })
            return FileExtensions.DOCUMENT
        // Contains any MS Project tag
        if (extensionProj.any { it -> name.contains(it, true) })
            return FileExtensions.PROJECT
        // Mime contains pdf
        if (mime.contains("pdf")) return FileExtensions.PDF
        //extension contains Ms power point tag
        if (extensionPPoint.any { it -> name.contains(it, true) })
            return FileExtensions.POWER_POINT
        // Contains any extension of xml,
        if (extensionXml.any { it -> name.contains(it, true) }) return FileExtensions.XML
        // Contains any Zip extension
        if (extensionZip.any { it -> name.contains(it, true) }) return FileExtensions.ZIP
        if (extensionHTML.any { it -> name.contains(it, true) })
            return FileExtensions.HTML
        // Mime contains text
        if (mime.contains("text")) return FileExtensions.TXT
        if (mime.contains("audio")) return FileExtensions.AUDIO
        if (mime.contains("video")) return FileExtensions.VIDEO
        if (mime.contains("image")) return FileExtensions.IMG
        // All others
        return FileExtensions.OTHER
    }

    /**
     * List contains disabled extensions
     */
    val excludedExtensionList = listOf(
        ".ade", ".adp", ".apk", ".appx", ".appxbundle", ".bat", ".cab", ".chm", ".cmd", ".com", ".cpl", ".dll", ".dmg", ".ex",
        ".ex_", ".exe", ".hta", ".ins", ".isp", ".iso", ".jar", ".js", ".jse",
        ".lib", ".lnk", ".mde", ".msc", ".msi", ".msix", ".msixbundle",
        ".msp", ".mst", ".nsh", ".pif", ".ps1", ".scr", ".sct", ".shb", ".sys",
        ".vb", ".vbe", ".vbs", ".vxd", ".wsc", ".wsf", ".wsh", ".diagcab",
        ".diagcfg", ".diagpack", ".isp", ".jnlp", ".img", ".mjs", ".xll", ".vhd"
    )
}
