// Stand-in for sj.u_2, the composable mute-button lambda type (a Kotlin function type) as renamed by the app's shrinker.
package sj;

public interface u_2 {
}
