/*
 * A two-call contract: show displays the progress view and hide removes it.
 */
package lc;

/**
 * A progress view. None is installed, so ServiceRegistry.getProgress() is null.
 */
public interface ProgressIndicator {

    void show();

    void hide();
}
