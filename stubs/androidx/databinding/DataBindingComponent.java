// Stand-in for the androidx.databinding.DataBindingComponent interface that the data binding
// compiler generates into each app (it is in no artifact). The app declares no binding adapters
// that need a component, so the interface is empty, as generated.
package androidx.databinding;

public interface DataBindingComponent {
}
