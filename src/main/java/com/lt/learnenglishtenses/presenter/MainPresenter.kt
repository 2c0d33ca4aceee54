/*
 * Reads question content and asset folder listings from the app's assets and hands each result to
 * the BaseView it was built with. getListQuestion parses a JSON array from the asset and passes on
 * its heading plus the parsed questions. The three menu methods only list an asset folder and pass
 * the file names on.
 */
package com.lt.learnenglishtenses.presenter

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lt.learnenglishtenses.common.utils.AppLog
import com.lt.learnenglishtenses.common.utils.Utils
import com.lt.learnenglishtenses.model.Question
import com.lt.learnenglishtenses.view.BaseView
import org.json.JSONArray

class MainPresenter(private var baseView: BaseView) {

    fun getListQuestion(mContext: Context, path: String) {
        val jsonFileString = Utils.loadJSONFromAsset(mContext, "$path.html")

        // Only the first array element is read; text that is not a JSON array makes this
        // constructor throw.
        val objJSON = JSONArray(jsonFileString)
        val mainHD = objJSON.getJSONObject(0).getString("Mainhd")
        val sub =  objJSON.getJSONObject(0).getString("Sub")

        val listQuestionType = object : TypeToken<List<Question>>() {}.type
        val listQuestion: ArrayList<Question> = Gson().fromJson(sub, listQuestionType)
        //log
        AppLog.log(listQuestion.toString())

        baseView.showListQuestion(mainHD,listQuestion)
    }

    fun getPracticeListMenu(mContext: Context){
        baseView.showListPractice(Utils.listAssetFiles(mContext,"Practice Tenses"))
    }
    fun getPracticeRewardedListMenu(mContext: Context){
        baseView.showListPractice(Utils.listAssetFiles(mContext,"Rewarded Practice"))
    }
    fun getSubListTenses(mContext: Context,path: String) {
        val title = "Tenses/$path"
        baseView.showSubList(Utils.listAssetFiles(mContext, title))
    }

}
