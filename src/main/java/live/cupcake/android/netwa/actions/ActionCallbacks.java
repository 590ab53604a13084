package live.cupcake.android.netwa.actions;

/**
 * Action callbacks
 */
public interface ActionCallbacks {

    void onStart();

    void onCancel();

    void onConfirm();
}
