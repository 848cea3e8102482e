package app.viewmodel;

/** Holds a popup's view model. */
public interface ViewModelHolder {
}
