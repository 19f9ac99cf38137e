/**
 * Contract for a control that can be activated, labelled, set and read as an int value, reset, and
 * asked for a status and text.
 */
public interface Widget {
    void activate();
    void setLabel(String label);
    void setValue(int value);
    int getValue();
    void reset();
    int getStatus();
    String getText();
}
