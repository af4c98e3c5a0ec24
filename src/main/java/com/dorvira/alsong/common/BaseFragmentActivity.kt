/*
 * Hosts one fragment chosen at runtime by class name. Callers use the companion start methods,
 * which pack the fragment class name, an edge-to-edge flag and an optional argument bundle into an
 * Intent for this activity. initContent builds that class by reflection and keeps it in fragment,
 * and onPostCreate then puts it into the main_contents container. Later intents that arrive
 * through onNewIntent either stack or swap fragments. The back stack count decides when pressing
 * back closes the activity.
 */
package com.dorvira.alsong.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dorvira.alsong.R
import com.safedk.android.utils.Logger
import unnamed.BaseHiltActivity
import unnamed.Checkable2
import unnamed.ErrorReporter
import unnamed.AlsongLog

/**
 * 간편하게 단일 Fragment만을 관리하기 위한 구현체.
 */
class BaseFragmentActivity : BaseHiltActivity(), Checkable2 {
	/**
	 * Activity로 등록되는 Fragment.
	 */
	var fragment: Fragment? = null
	/**
	 * Stays true unless initContent finds a data bundle. In that case it takes the bundle's
	 * ENABLE_AD_ON_FOREGROUND value, which is false when the key is missing because
	 * Bundle.getBoolean defaults to false.
	 */
	var adEnabled: Boolean = true

	companion object {
		// Fragment 생성 시 Ads 활성화 설정
		const val ENABLE_AD_ON_FOREGROUND = "enableAdOnForeground"

		/**
		 * Intent extra keys shared by the start methods, initContent and onNewIntent; the writer
		 * and the readers must use the same keys.
		 */
		private const val FRAGMENT_NAME = "fragmentName"
		private const val USE_DEFAULT_WINDOW_INSETS = "useDefaultWindowInsets"
		private const val DATA_BUNBLE = "dataBundle"

		/**
		 * Starts the fragment with bundle as the argument.
		 *
		 * @param activity The argument of the Activity.
		 * @param cls      The class object of the fragment to be started.
		 * @param bundle   The arguments supplied when the fragment was instantiated.
		 */
		fun startFragment(
			activity: Activity,
			cls: Class<*>,
			bundle: Bundle?,
			useDefaultWindowInsets: Boolean = true,
		) {
			val intent = Intent(activity, BaseFragmentActivity::class.java)
				.apply {
					// This name is what initContent and onNewIntent later pass to Class.forName.
					putExtra(FRAGMENT_NAME, cls.canonicalName)
					putExtra(USE_DEFAULT_WINDOW_INSETS, useDefaultWindowInsets)

					if (bundle != null) {
						putExtra(DATA_BUNBLE, bundle)
					}
				}

			safeStartActivity(activity, intent)
		}

		/**
		 * Same as startFragment, but it uses startActivityForResult, so the caller's
		 * onActivityResult receives requestCode when this activity finishes.
		 */
		fun startFragmentForResult(
			activity: Activity,
			cls: Class<*>,
			bundle: Bundle?,
			requestCode: Int,
			useDefaultWindowInsets: Boolean = true,
		) {
			val intent = Intent(activity, BaseFragmentActivity::class.java)
				.apply {
					putExtra(FRAGMENT_NAME, cls.canonicalName)
					putExtra(USE_DEFAULT_WINDOW_INSETS, useDefaultWindowInsets)

					if (bundle != null) {
						putExtra(DATA_BUNBLE, bundle)
					}
				}

			safeStartActivityForResult(activity, intent, requestCode)
		}

		/**
		 * Logs the call, then launches nothing when intent is null.
		 */
		private fun safeStartActivity(activity: Activity, intent: Intent?) {
			Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
			if (intent == null) {
				return
			}

			activity.startActivity(intent)
		}

		private fun safeStartActivityForResult(activity: Activity, intent: Intent?, requestCode: Int) {
			Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
			if (intent == null) {
				return
			}

			activity.startActivityForResult(intent, requestCode)
		}
	}

	override fun initContent(savedInstanceState: Bundle?) {
		setContentView(R.layout.activity_simple)

		// Insets default to on when the extra is missing, which matches the default of the start
		// methods.
		if (intent.getBooleanExtra(USE_DEFAULT_WINDOW_INSETS, true)) {
			applyEdgeToEdge(findViewById<View>(R.id.activity_frame)!!)
		}

		intent?.let { intent ->
			// 보여줄 Fragment 이름 가져오기
			val fragmentName = getFragmentName(intent)

			if (fragmentName != null) {
				val dataBundle = intent.getBundleExtra(DATA_BUNBLE)

				// 클래스 이름으로부터 Instance 생성
				try {
					// The class must have a public no-argument constructor. A class that is not a
					// Fragment fails the cast and lands in the Throwable branch.
					fragment = Class.forName(fragmentName)
						.newInstance() as Fragment

					if (dataBundle != null) {
						fragment?.arguments = dataBundle

						adEnabled = dataBundle.getBoolean(ENABLE_AD_ON_FOREGROUND)
					}
				} catch (classNotFound: ClassNotFoundException) {
					AlsongLog.log("Cannot found class : $fragmentName")
					// Every failure to build the fragment ends the activity rather than leaving an
					// empty container on screen.
					finish()

				} catch (instantiationError: InstantiationException) {
					instantiationError.printStackTrace()
					finish()

				} catch (illegalAccessError: IllegalAccessException) {
					illegalAccessError.printStackTrace()
					finish()

				}  catch (throwable: Throwable) {
					// Unexpected errors also go to ErrorReporter, unlike the three named exception
					// cases.
					ErrorReporter.report(throwable)
					throwable.printStackTrace()
					finish()

				}
			}
		}
	}

	/**
	 * Adds the fragment on top of the current one and records a back stack entry, so back returns
	 * to the fragment below. executePendingTransactions applies the commit before the method
	 * returns.
	 */
	fun addFragment(fragmentClass: Class<out Fragment>, dataBundle: Bundle?) {
		supportFragmentManager
			.beginTransaction()
			.add(R.id.main_contents, fragmentClass, dataBundle)
			.addToBackStack(null)
			.commit()
		supportFragmentManager
			.executePendingTransactions()
	}

	fun getFragmentName(intent: Intent): String? {
		val fragmentName = intent.getStringExtra(FRAGMENT_NAME)

		// A null or blank name, e.g. "  ", yields null. initContent then creates no fragment, and
		// onNewIntent ignores the intent.
		if (fragmentName.isNullOrBlank()) {
			return null
		}

		return fragmentName
	}

	/**
	 * Swaps the fragment in place without a back stack entry, so the entry count and the back
	 * behaviour stay as they were.
	 */
	fun replaceFragment(fragmentClass: Class<out Fragment>, dataBundle: Bundle?) {
		supportFragmentManager
			.beginTransaction()
			.replace(R.id.main_contents, fragmentClass, dataBundle)
			.commit()
		supportFragmentManager
			.executePendingTransactions()
	}

	/**
	 * Used for the initial fragment. Its addToBackStack gives that first fragment a back stack
	 * count of 1, which onBackPressed relies on.
	 */
	fun showFragment(fragment: Fragment) {
		supportFragmentManager
			.beginTransaction().apply {
				replace(R.id.main_contents, fragment)
				addToBackStack(null)
			}
			.commit()
		supportFragmentManager
			.executePendingTransactions()
	}

	/** 포그라운드 복귀 시 광고 활성화 여부 */
	override fun isReady(): Boolean {
		return adEnabled
	}

	/** 백 스택에 Fragment가 하나만 남은 경우 Activity 종료 */
	override fun onBackPressed() {
		val frgStack = supportFragmentManager.backStackEntryCount

		// With one entry left, popping it would leave an empty container, so the activity finishes
		// instead. With, say, 3 entries, the default handler pops one.
		if (frgStack == 1) {
			finish()
			return
		}

		super.onBackPressed()
	}

	/**  기존 Intent와 새로운 Intent의 FragmentName가 동일한 경우 Fragment 재생성  */
	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)

		val newFragmentName = getFragmentName(intent) ?: return
		val fragmentMgr = supportFragmentManager
		val frgList = fragmentMgr.fragments
		// Compared with the incoming name to choose between stacking and replacing. If A is shown
		// and B arrives, B is added above A; if A arrives again, it replaces the shown A.
		val currFragmentName = frgList.last().javaClass.name
		@Suppress("UNCHECKED_CAST")
		val nextFragmentClass = Class.forName(newFragmentName) as Class<Fragment>
		val dataBundle = intent.getBundleExtra(DATA_BUNBLE)

		if (currFragmentName != newFragmentName) {
			addFragment(nextFragmentClass, dataBundle)

		} else {
			replaceFragment(nextFragmentClass, dataBundle)
		}
	}

	/**
	 * This runs after onCreate has run initContent. If the fragment is null because the class was
	 * missing or failed, nothing is shown.
	 */
	override fun onPostCreate(savedInstanceState: Bundle?) {
		super.onPostCreate(savedInstanceState)

		// 초기 Fragment를 여기서 표시
		fragment?.let { showFragment(it) }
	}
}
