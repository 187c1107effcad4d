/*
 * Handles two simple clicks: kind 0 grows a text view by one line, and any other kind collapses a
 * SearchView to its icon.
 */
package app.guide2;

import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

public final class ViewClickListener implements View.OnClickListener {
   public final int kind;

   @Override
   public void onClick(View view) {
      switch(this.kind) {
         case 0:
            // Show one more line while the last line is still ellipsized
            TextView textView = (TextView)view;
            // Grows the view only while its last line still has ellipsized characters; e.g. 2
            // lines with an ellipsis become 3.
            if (textView.getLayout().getEllipsisCount(textView.getLineCount() - 1) > 0) {
               textView.setLines(textView.getLineCount() + 1);
            }
            break;
         default:
            ((SearchView)view).setIconified(true);
      }
   }

   public ViewClickListener(int kind) {
      this.kind = kind;
   }
}
