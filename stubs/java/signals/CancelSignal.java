// Stand-in for AndroidX core's cancellation signal. The app only keeps these in sets of running effects.
package signals;

/** Identifies one running effect; compared by identity. */
public class CancelSignal {
}
