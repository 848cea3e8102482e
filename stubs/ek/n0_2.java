// Stand-in for ek.n0_2, kotlinx.coroutines.flow.StateFlow as renamed by the app's shrinker.
package ek;

public interface n0_2 {
}
