package android.databinding;

/**
 * The binding adapters' component. The row layouts use no instance binding adapters, so it has no
 * members.
 */
public interface DataBindingComponent {
}
