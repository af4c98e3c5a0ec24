/*
 * A base fragment that shows sub-tabs and a sort spinner above a content area. Subclasses supply
 * the tab count, the titles and a fragment for each position. SubTabView calls back into
 * onSubTabSelected, which swaps that fragment into R.id.content. The spinner starts from a sort
 * index stored in preferences, and each selection stores the index again and posts EventBus
 * events. The binding exists only between onCreateView and onDestroyView, and selectedTabPosition
 * carries the chosen tab across view recreation.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import com.dorvira.alsong.R
import com.dorvira.alsong.main.MainActivity
import com.dorvira.alsong.views.SubTabView
import org.greenrobot.eventbus.EventBus

abstract class BaseTabFragment : Fragment(), SubTabView.OnSelectSubTabListener {
    // mixin
    var sortType = 0
    private var sortAdapter: ArrayAdapter<CharSequence>? = null

    private var binding: FragmentSubTabBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because binding is null outside
     * that span.
     */
    val requireBinding: FragmentSubTabBinding get() = binding!!

    protected var mainActivity: MainActivity? = null
    private var currentFragment: Fragment? = null

    fun getCurrentFragment(): Fragment? = currentFragment

    /**
     * Written in onDestroyView and passed to setAdapter in onCreateView, so a recreated view
     * reopens the last tab.
     */
    var selectedTabPosition = 0

    abstract fun getTabCount(): Int
    abstract fun getTabTitle(position: Int): String
    abstract fun createFragment(position: Int): Fragment

    fun setOptionEnabled(isVisible: Boolean) {
        requireBinding.sortSpinner.visibility = if (isVisible) View.VISIBLE else View.GONE
        requireBinding.sortSpinnerImage.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onSubTabSelected(position: Int) {
        // A new fragment is created on every selection, and it is stored before the alive check,
        // so getCurrentFragment changes even when the transaction below is skipped.
        currentFragment = createFragment(position)

        // Only an explicit false skips the transaction; a null mainActivity still commits.
        if (mainActivity?.isAlive() == false) {
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.content, currentFragment!!)
        // Each tab switch adds a back stack entry to the child fragment manager.
        transaction.addToBackStack(null)
        transaction.commit()

        // Subclass hook that runs only after the transaction is committed.
        onTabSelected(position)
    }

    open fun onTabSelected(newPosition: Int) {}

    //region --------------- sort mixin --------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A host that is not a MainActivity throws ClassCastException here.
        mainActivity = activity as MainActivity?
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSubTabBinding.inflate(inflater, container, false)

        // The key is shared by every BaseTabFragment, so all of them start from the last sort
        // chosen in any of them.
        sortType =
            Prefs.getIntPref(requireActivity(), "key_last_all_song_sort_type", 0)
        sortAdapter = ArrayAdapter.createFromResource(
            requireContext(),
            com.dorvira.alsong.R.array.sort_mymusic_array,
            com.dorvira.alsong.R.layout.sort_spinner_item
        )
        sortAdapter?.setDropDownViewResource(com.dorvira.alsong.R.layout.spinner_dropdown_item)

        requireBinding.sortSpinner.adapter = sortAdapter
        // The stored index is used as a spinner position, so it must fall within
        // sort_mymusic_array.
        requireBinding.sortSpinner.setSelection(sortType)
        requireBinding.sortSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                sortType = position
                Prefs.putIntPref(
                    requireActivity(),
                    "key_last_all_song_sort_type",
                    sortType
                )
                // Two events are posted for each selection: a general SortChanged, then a
                // SortEvent that carries the index.
                EventBus.getDefault().post(MainTabEvents.SortChanged)
                postSortEvent()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        requireBinding.sortSpinnerImage.setOnClickListener { requireBinding.sortSpinner.performClick() }
        //endregion --------------- sort mixin -------------------
        requireBinding.subTabView.onSelectSubTabListener = this
        requireBinding.subTabView.setAdapter(SubTabPagerAdapter(), selectedTabPosition)

        return requireBinding.root
    }

    private fun postSortEvent() {
        // Indexes outside 0..3 post no SortEvent, although SortChanged has already been posted.
        when (sortType) {
            0 -> EventBus.getDefault().post(SortEvent.Changed(0))
            1 -> EventBus.getDefault().post(SortEvent.Changed(1))
            2 -> EventBus.getDefault().post(SortEvent.Changed(2))
            3 -> EventBus.getDefault().post(SortEvent.Changed(3))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The tab index is read while the binding still exists, just before it is cleared.
        selectedTabPosition = requireBinding.subTabView.getSelectedTabIndex()
        binding = null
    }

    /**
     * Hands SubTabView the subclass's getTabCount and getTabTitle.
     */
    inner class SubTabPagerAdapter : SubTabView.SubTabAdapter() {
        override fun getCount(): Int {
            return getTabCount()
        }

        override fun getTabTitle(i: Int): String {
            return this@BaseTabFragment.getTabTitle(i)
        }
    }
}
