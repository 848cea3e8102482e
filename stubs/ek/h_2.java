// Stand-in for ek.h_2, a kotlinx.coroutines.flow type as renamed by the app's shrinker.
package ek;

public interface h_2 {
}
