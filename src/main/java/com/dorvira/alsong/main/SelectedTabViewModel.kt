/*
 * Exposes the selected tab index, starting at 0, and a title as read-only LiveData that only this
 * class writes.
 */
package com.dorvira.alsong.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SelectedTabViewModel : ViewModel() {
	private val mutableSelectedIndex = MutableLiveData<Int>(0)
	private val mutableTitle = MutableLiveData<String>()
	
	
	val selectedIndex: LiveData<Int>
		get() = mutableSelectedIndex
	
	val title: LiveData<String>
		get() = mutableTitle
	
	fun setTitle(title: String) {
		mutableTitle.value = title
	}
	
	fun setSelectedIndex(index: Int) {
		// postValue can be called from any thread, and observers see the value later.
		mutableSelectedIndex.postValue(index)
	}
}
