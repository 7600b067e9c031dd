/*
 * Holds the content of one welcome page and is built through a fluent chain. The chain starts at
 * create(), and each with-method sets one field and returns the same instance, for example
 * create().withTitle(t).withButton(true). Unset fields keep their defaults: empty title and text,
 * null button text, phone shown, no button, image 0, and both social flags false.
 */
package ag.sportradar.android.livescore.welcomescreen;

public class WelcomeStep {

    private String title = "";
    private String text = "";
    /**
     * Stays null unless withButtonText is called; the fragment then keeps the layout's default
     * label.
     */
    private String buttonText;
    private boolean hasPhone = true;
    private boolean hasButton = false;
    private int imageResourceId = 0;
    private boolean withFacebook;
    private boolean withTwitter;

    /**
     * Private, so instances come only from create().
     */
    private WelcomeStep() {
    }

    public static WelcomeStep create() {
        return new WelcomeStep();
    }

    public WelcomeStep withTitle(String title) {
        this.title = title;
        return this;
    }

    public WelcomeStep withText(String text) {
        this.text = text;
        return this;
    }

    public WelcomeStep withImage(int imageResId) {
        this.imageResourceId = imageResId;
        return this;
    }

    public WelcomeStep withPhone(boolean show) {
        this.hasPhone = show;
        return this;
    }

    /**
     * Only when this is true does the fragment show the finish button and attach its click
     * handler.
     */
    public WelcomeStep withButton(boolean show) {
        this.hasButton = show;
        return this;
    }

    public WelcomeStep withButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    /**
     * Takes a visibility flag, not an id, and hasFacebook returns it as given.
     */
    public WelcomeStep withFacebookAppId(boolean isFacebookVisible) {
        this.withFacebook = isFacebookVisible;
        return this;
    }

    public WelcomeStep withTwitter(boolean withTwitter) {
        this.withTwitter = withTwitter;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getButtonText() {
        return buttonText;
    }

    public boolean hasPhone() {
        return this.hasPhone;
    }

    public boolean hasButton() {
        return this.hasButton;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public boolean hasFacebook() {
        return withFacebook;
    }

    public boolean hasTwitter() {
        return withTwitter;
    }
}
