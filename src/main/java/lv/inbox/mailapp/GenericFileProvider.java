/*
 * Subclasses androidx FileProvider without adding members, so all file-to-content-URI behaviour is
 * inherited.
 */
package lv.inbox.mailapp;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {}
