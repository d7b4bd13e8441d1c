package androidx.databinding;

/**
 * Written by the data-binding compiler in a Gradle build: the component that would hold binding
 * adapters' instances. The app's layouts use only static adapters, so it has no members.
 */
public interface DataBindingComponent {
}
