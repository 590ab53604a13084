/*
 * Single hook a listener implements to react to background clicks.
 */
package live.cupcake.android.netwa.callbacks;

public interface Callback {
    void onBackgroundClick();
}
