/*
 * Plain Named implementation whose getter returns a public, reassignable name field.
 */
package app.signaling;

// A Named value
public class NamedValue implements Named {
    public String name;

    public NamedValue(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
