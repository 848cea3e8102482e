// Stand-in for sj.s_2, a Kotlin function type as renamed by the app's shrinker.
package sj;

public interface s_2 {
}
