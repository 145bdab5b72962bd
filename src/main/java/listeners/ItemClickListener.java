package listeners;

import java.util.ArrayList;

/**
 * Click on one item of a status grid: the whole list and the clicked index.
 */
public interface ItemClickListener {
    void onItemClick(ArrayList modelClasses, int position);
}
