/*
 * An empty class whose only content is the @BindingBuildInfo annotation from the data-binding
 * library.
 */
package lv.inbox.mailapp;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
