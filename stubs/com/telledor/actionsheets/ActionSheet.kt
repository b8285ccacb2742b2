// Stand-in for the ActionSheet library (com.telledor.actionsheets, not served): a bottom dialog listing the items.
package com.telledor.actionsheets

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telledor.actionsheets.callback.ActionSheetCallBack
import com.telledor.actionsheets.databinding.ActionSheetBinding
import com.telledor.actionsheets.databinding.RecyclerviewLayoutBinding

class ActionSheet(private val context: Context, private val data: ArrayList<String>) {
    private var title = ""
    private var showTitle = true
    private var cancelTitle = context.getString(R.string.cancel)
    private var colorTitle = Color.BLACK
    private var colorCancel = Color.BLACK
    private var colorData = Color.BLACK
    private var sizeTitle = 13f
    private var sizeCancel = 16f
    private var sizeData = 16f

    fun hideTitle() = apply { showTitle = false }
    fun setTitle(title: String) = apply { this.title = title }
    fun setCancelTitle(title: String) = apply { cancelTitle = title }
    fun setColorTitle(color: Int) = apply { colorTitle = color }
    fun setColorTitleCancel(color: Int) = apply { colorCancel = color }
    fun setColorData(color: Int) = apply { colorData = color }
    fun setSizeTextTitle(size: Float) = apply { sizeTitle = size }
    fun setSizeTextCancel(size: Float) = apply { sizeCancel = size }
    fun setSizeTextData(size: Float) = apply { sizeData = size }

    /** Shows the sheet; a picked item is reported with its position and closes the sheet. */
    fun create(callBack: ActionSheetCallBack) {
        val dialog = Dialog(context)
        val binding = ActionSheetBinding.inflate(LayoutInflater.from(context))
        val titleVisibility = if (showTitle) View.VISIBLE else View.GONE
        binding.lineTitle.visibility = titleVisibility
        binding.lineBottom.visibility = titleVisibility
        binding.tvTitle.text = title
        binding.tvTitle.setTextColor(colorTitle)
        binding.tvTitle.textSize = sizeTitle
        binding.tvCancelAction.text = cancelTitle
        binding.tvCancelAction.setTextColor(colorCancel)
        binding.tvCancelAction.textSize = sizeCancel
        binding.lineCancel.setOnClickListener { dialog.dismiss() }
        binding.myRecyclerview.layoutManager = LinearLayoutManager(context)
        binding.myRecyclerview.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = data.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val row = RecyclerviewLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                row.tvName.setTextColor(colorData)
                row.tvName.textSize = sizeData
                return object : RecyclerView.ViewHolder(row.root) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val row = RecyclerviewLayoutBinding.bind(holder.itemView)
                row.tvName.text = data[position]
                row.lineBottom.visibility = if (position == data.size - 1) View.GONE else View.VISIBLE
                row.root.setOnClickListener {
                    dialog.dismiss()
                    callBack.data(data[position], position)
                }
            }
        }
        dialog.setContentView(binding.root)
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.show()
    }
}
