/*
 * Shows a three-button choice dialog as a DialogFragment. newInstance puts the title, message and
 * three labels into the arguments Bundle and stores the listener on the instance. onCreateDialog
 * reads the Bundle, fills a custom layout and wires each button to one listener method followed by
 * dismiss. onStart makes the window background transparent and sets its width from the screen
 * width.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lanletia.barcode.scanner.R

class OptionDialogFragment : DialogFragment() {

    interface OptionListener {
        fun onOption1()
        fun onOption2()
        fun onOption3()  // 取消
    }

    /**
     * Set only by newInstance and kept in a field, not in the arguments. An instance built any
     * other way has no listener, and its buttons just dismiss.
     */
    private var listener: OptionListener? = null

    companion object {
        fun newInstance(
            title: String,
            message: String,
            option1Text: String,
            option2Text: String,
            option3Text: String,
            listener: OptionListener
        ): OptionDialogFragment {
            val fragment = OptionDialogFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("message", message)
            args.putString("option1", option1Text)
            args.putString("option2", option2Text)
            args.putString("option3", option3Text)
            fragment.arguments = args
            fragment.listener = listener
            return fragment
        }
    }

    /** 选项1 点击 */
    private fun handleOption1Click(view: View) {
        listener?.onOption1()
        dismiss()
    }
    /** 选项2 点击 */
    private fun handleOption2Click(view: View) {
        listener?.onOption2()
        dismiss()
    }

    /** 选项3（默认为取消）点击 */
    private fun handleOption3Click(view: View) {
        listener?.onOption3()
        dismiss()
    }

    // 扩展函数：dp转px
    fun Int.dpToPx(context: Context): Int = (this * context.resources.displayMetrics.density + 0.5f).toInt()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), R.style.CustomDialogStyle)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_bc_common_three, null)

        // 从参数中获取标题、消息和选项文字
        val title = arguments?.getString("title") ?: ""
        val message = arguments?.getString("message") ?: ""
        // Missing arguments fall back to placeholder labels, with the third defaulting to a cancel
        // label.
        val option1 = arguments?.getString("option1") ?: "选项1"
        val option2 = arguments?.getString("option2") ?: "选项2"
        val option3 = arguments?.getString("option3") ?: "取消"

        // 设置标题、消息和按钮文字
        view.findViewById<TextView>(R.id.dialogTitle)!!.text = title
        view.findViewById<TextView>(R.id.dialogSubtitle)!!.text = message
        // Each !! throws if the layout lacks that id.
        view.findViewById<Button>(R.id.btn_option1)!!.text = option1
        view.findViewById<Button>(R.id.btn_option2)!!.text = option2
        view.findViewById<Button>(R.id.btn_option3)!!.text = option3

        // 设置按钮点击事件
        view.findViewById<Button>(R.id.btn_option1)!!.setOnClickListener {
            handleOption1Click(it)
        }
        view.findViewById<Button>(R.id.btn_option2)!!.setOnClickListener {
            handleOption2Click(it)
        }
        view.findViewById<Button>(R.id.btn_option3)!!.setOnClickListener {
            handleOption3Click(it)
        }

        // No builder buttons are set, so the three layout buttons are the only choices.
        builder.setView(view)

        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        // The MATCH_PARENT width is overwritten below; only the WRAP_CONTENT height remains.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // 获取 Dialog 的 Window
        val window = dialog?.window
        if (window != null) {
            // 设置背景为透明
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 宽度为屏幕宽度减去左右各 40dp
            val params = window.attributes
            // Screen width from the system display metrics minus 80 dp: on a 1080-pixel screen at
            // density 3.0 that is 1080 - 120 * 2 = 840 pixels.
            params.width = Resources.getSystem().displayMetrics.widthPixels - 40.dpToPx(requireContext()) * 2
            window.attributes = params
        }
    }
}
