package lv.inbox.v2.filepicker.data

/**
 * Picker data type.
 */
sealed class PickerType {
    /**
     * Pick image from gallery picker type.
     */
    object ImageGallery : PickerType()

    /**
     * Pick image from Camera picker type.
     */
    object Camera : PickerType()

    /**
     * Pick Document picker type.
     */
    object Document : PickerType()

    /**
     * Video picker type.
     */
    object Video : PickerType()

    /**
     * Voice Recorder picker type.
     */
    object VoiceRecorder : PickerType()
}
