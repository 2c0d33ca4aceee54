/*
 * Base for fragments: onCreate gets the preference object through the host activity, onCreateView
 * inflates the layout each subclass names, and the framework's onViewCreated is forwarded to a
 * subclass hook that receives only the saved state. Lifecycle events are logged under the class's
 * simple name.
 */
package com.lt.learnenglishtenses.common.baseclass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.lt.learnenglishtenses.common.utils.AppLog
import com.lt.learnenglishtenses.common.utils.MySharePreference

abstract class BaseFragment: Fragment() {
    var TAG: String = javaClass.simpleName
    lateinit var mySharePreference: MySharePreference

    private fun setViewContent(inflater: LayoutInflater, resLayout: Int, container: ViewGroup?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(resLayout, container, false)
    }

    fun getStr(id: Int): String {
        return getString(id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireActivity throws if the fragment is not attached; this runs before onCreateView,
        // so the field is ready in the view hook.
        mySharePreference = MySharePreference(requireActivity()).getInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setViewContent(inflater, getLayoutId(), container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onViewCreated(savedInstanceState)
    }

    abstract fun onViewCreated(savedInstanceState: Bundle?)

    override fun onDestroy() {
        AppLog.log("onDestroy ", TAG)
        super.onDestroy()
    }

    override fun onResume() {
        AppLog.log("onResume", TAG)
        super.onResume()
    }


    override fun onStop() {
        AppLog.log("onStop ", TAG)
        super.onStop()
    }

    abstract fun getLayoutId(): Int
}
