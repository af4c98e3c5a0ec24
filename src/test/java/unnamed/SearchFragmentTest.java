/*
 * Drives the main screen's search fragment over a library of songs with given titles: it types
 * into the fragment's text field and reads back what its list shows. openSearch opens the library,
 * taps the search menu item and returns the attached fragment. texts forces a fixed-size layout so
 * that every row has a view holder, then takes each row's first visible, non-empty text using the
 * depth-first firstText. A separate test writes found songs to a Parcel and reads them back.
 */
package unnamed;

import static com.dorvira.alsong.playview.PlaySongTest.find;
import static com.dorvira.alsong.playview.PlaySongTest.idleUntil;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.common.SearchLocalSong;
import com.dorvira.alsong.main.MainActivity;
import com.dorvira.alsong.playview.PlaySongTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Searching the device's songs from the main screen's search button: typed words list the matching
 * songs under their header; a searched word is kept among the recent searches (Realm) and can be
 * deleted there.
 */
@RunWith(AppTestRunner.class)
public class SearchFragmentTest {

    @Test
    public void searchListsMatchesAndKeepsRecentWords() throws Exception {
        SearchFragment search = openSearch("Alpha", "Beta");
        EditText input = search.requireView().findViewById(R.id.search_edit_text);
        RecyclerView list = search.requireView().findViewById(R.id.recycler_view);

        input.setText("alp");
        // "alp" matches only "Alpha", even though the case differs, so the header is formatted
        // with a count of 1.
        assertEquals(List.of(String.format(search.getString(R.string.search_song_header), 1), "Alpha"), texts(list));

        // The search action stores the typed word. Clearing the field then switches the list to
        // the recent searches.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        input.setText("");
        assertEquals("alp", SearchRecentRepository.INSTANCE.getRecentSearches().get(0).getSearchWord());
        // The recent list shows the stored word followed by the "clear all" row.
        assertEquals(List.of("alp", search.getString(R.string.search_recent_clear_all)), texts(list));

        // Row 0 is the "alp" entry. Its delete button removes the word from the repository, and
        // the list falls back to the no-result text.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_button).performClick();
        assertEquals(0, SearchRecentRepository.INSTANCE.getRecentSearches().size());
        assertEquals(List.of(search.getString(R.string.search_recent_no_result)), texts(list));
    }

    /** Songs matched only in their title rank by where the word starts: "Daybreak" before "Spring Day". */
    @Test
    public void titleMatchesRankByTheirPosition() throws Exception {
        SearchFragment search = openSearch("Spring Day", "Daybreak");
        EditText input = search.requireView().findViewById(R.id.search_edit_text);
        RecyclerView list = search.requireView().findViewById(R.id.recycler_view);

        // "day" starts at index 0 in "Daybreak" and at index 7 in "Spring Day", so "Daybreak" is
        // listed first.
        input.setText("day");
        assertEquals(List.of(String.format(search.getString(R.string.search_song_header), 2), "Daybreak", "Spring Day"), texts(list));
    }

    /** Found songs written to a parcel come back whole, dates too, and the second song after the first. */
    @Test
    public void foundSongsComeBackFromAParcel() {
        SearchLocalSong first = new SearchLocalSong();
        first.setTitle("Alpha");
        // Values written as 5 and 7 are read back as 5000 and 7000, so the parcel round trip
        // multiplies them by 1000. The second song sets neither.
        first.setLastPlayed(5);
        first.setDateAdded(7);
        SearchLocalSong second = new SearchLocalSong();
        second.setTitle("Beta");
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(List.of(first, second));
        // Rewind the parcel before reading, otherwise reading would start at the end of the
        // written data.
        parcel.setDataPosition(0);

        // Items come back in the order they were written, so index 1 is "Beta".
        List<SearchLocalSong> read = parcel.createTypedArrayList(SearchLocalSong.CREATOR);
        assertEquals("Beta", read.get(1).getTitle());
        assertEquals(5000, read.get(0).getLastPlayed());
        assertEquals(7000, read.get(0).getDateAdded());
    }

    /** The main screen's search, opened over a library of songs with these titles. */
    private static SearchFragment openSearch(String... titles) throws Exception {
        MainActivity main = PlaySongTest.openLibrary(RuntimeEnvironment.getApplication(), titles);
        // Simulates tapping the action bar's search button.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.btn_actionbar_search));
        // The condition is never true, so idling runs to its full limit of 200, letting the
        // fragment transaction and its views settle.
        idleUntil(() -> false, 200);
        return find(main.getSupportFragmentManager(), SearchFragment.class);
    }

    /** Each row's first shown text, after a layout pass. */
    private static List<String> texts(RecyclerView list) throws InterruptedException {
        idleUntil(() -> false, 100);
        // The list is laid out at a fixed 480×1600 so its rows are bound to holders. A row outside
        // the laid-out area would have no holder, and reading it would fail with a null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(firstText(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return texts;
    }

    /**
     * Depth-first search: a visible TextView with text is returned as it is. Otherwise the visible
     * children are searched in order, and hidden subtrees are skipped. Returns null when nothing
     * qualifies.
     */
    private static String firstText(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
