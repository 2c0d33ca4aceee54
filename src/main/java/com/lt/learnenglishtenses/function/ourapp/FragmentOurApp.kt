/*
 * Reads a JSON list of apps through Utils, turns it into AppModel objects with Gson, and shows
 * them in a vertical, divided list through OutAdapter.
 */
package com.lt.learnenglishtenses.function.ourapp

import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lt.learnenglishtenses.R
import com.lt.learnenglishtenses.common.baseclass.BaseFragment
import com.lt.learnenglishtenses.common.utils.Utils

class FragmentOurApp : BaseFragment() {


    override fun getLayoutId() = R.layout.fragment_base

    override fun onViewCreated(savedInstanceState: Bundle?) {

        // activity!! throws if the fragment is not attached; stringApp is the JSON text parsed
        // below.
        var stringApp = Utils.loadAppFree(activity!!, "apps/list_app.json")
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds AppModel objects rather than plain maps.
        val listType = object : TypeToken<List<AppModel>>() {}.type
        // Gson returns null for null or empty text, which would make the non-null OutAdapter
        // parameter throw.
        var listApp = Gson().fromJson<ArrayList<AppModel>>(stringApp, listType)
        val outAdapter =
            OutAdapter(listApp, activity!!)
        requireView().findViewById<RecyclerView>(R.id.rcv_base).layoutManager =
            LinearLayoutManager(activity)
        // The row count never changes after setup, so the list can skip re-measuring itself on
        // item updates.
        requireView().findViewById<RecyclerView>(R.id.rcv_base).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rcv_base).itemAnimator =
            DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.rcv_base).addItemDecoration(
            DividerItemDecoration(
                activity,
                DividerItemDecoration.VERTICAL
            )
        )
        requireView().findViewById<RecyclerView>(R.id.rcv_base).adapter = outAdapter
    }
}
