/*
 * Declares click callbacks for the WhatsApp, Telegram and VK actions.
 */
package live.cupcake.android.netwa.actions;

/**
 * Action callbacks
 */
public interface ActionCallbacks {

    void onWhatsAppClick();

    void onTelegramClick();

    void onVkClick();
}
