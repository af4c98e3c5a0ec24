package com.dorvira.alsong.main

import androidx.fragment.app.Fragment

/** A screen the injected graph names (FragmentComponent.injectFolderListFragment); no screen of the app opens it. */
class FolderListFragment : Fragment()
