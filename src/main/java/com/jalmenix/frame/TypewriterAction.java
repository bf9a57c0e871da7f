package com.jalmenix.frame;

public class TypewriterAction extends SetTextAction {
    private float elapsed = 0f;
    // characters displayed per second
    private float charsPerSecond = 30f;

    public TypewriterAction(final String text) {
        super(text);
    }

    @Override
    public boolean act(final float delta) {
        elapsed += delta;
        // At 30 characters per second, 0.1 s shows 3 characters. elapsed is never reset, so
        // replaying needs a new action.
        final int currentCharIndex = (int) (elapsed * charsPerSecond);

        // Ensure the character index doesn't exceed the text length
        final int actualCharIndex = Math.min(currentCharIndex, textToDisplay.length());
        final String displayedText = textToDisplay.substring(0, actualCharIndex);

        // Set the text using the target DialogBox's setText method
        ((DialogBox) target).setText(displayedText); // Use the target directly

        return actualCharIndex >= textToDisplay.length(); // Action is complete when all characters are displayed
    }
}
