/*
 * Shared title and summary for each style; attach and NotificationBuilder.setStyle link the two
 * objects both ways and stop once both references agree.
 */
package unnamed;

public abstract class NotificationStyle {
    boolean showSummary = false;
    CharSequence title;
    CharSequence summary;
    NotificationBuilder builder;

    public void attach(NotificationBuilder builder){
        if(this.builder != builder){
            this.builder = builder;
            if(this.builder != null){
                this.builder.setStyle(this);
            }
        }
    }
}
