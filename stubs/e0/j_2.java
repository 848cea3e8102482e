// Stand-in for e0.j_2, androidx.compose.runtime.Composer as renamed by the app's shrinker.
package e0;

public interface j_2 {
    /** startReplaceableGroup(key) */
    void C(int key);

    /** endReplaceableGroup() */
    void M();
}
