/*
 * A rating dialog that inflates its view binding, closes from the close icon and passes the star
 * rating and feedback text to a handler supplied by the caller. The handler must be set through
 * setOnSubmitClick before submit is tapped, because the lateinit field throws if read unset.
 * Rating changes switch the layout between a feedback field and the rate prompt.
 */
package app.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.application.livewallpaper.binding.FragmentDialogRateAppBinding

class RateDialog : BaseRateDialog() {
    private var _binding : FragmentDialogRateAppBinding? = null
    private lateinit var onSubmitClick  : (Int,String) -> Unit;

    /**
     * Throws if read before onCreateView has inflated the binding.
     */
    val binding: FragmentDialogRateAppBinding
        get() = _binding!!


    fun setOnSubmitClick(onSubmitClick: (Int, String) -> Unit) {
        this.onSubmitClick = onSubmitClick
    }
    companion object {
        @JvmStatic
        fun newInstance() = RateDialog()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentDialogRateAppBinding.inflate(inflater, container, false)
        val closeButtonImage = binding.closeButtonImage
        val submitButton = binding.submitButton
        val ratingBar = binding.ratingBar
        val feedbackEditText = binding.feedbackEditText
        val titleText = binding.titleText
        val rateTitleText = binding.rateTitleText
        val feedbackTitleText = binding.feedbackTitleText
        closeButtonImage.setOnClickListener {
            dismiss()
        }
        submitButton.setOnClickListener {
            // The float rating is truncated, so 3.5 stars is sent as 3.
            onSubmitClick.invoke(ratingBar.rating.toInt(),feedbackEditText.text.toString())
        }
        // The general title is hidden on every rating change, whichever branch follows.
        ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            titleText.visibility = View.GONE
            // Truncation means 4.5 counts as 4 and opens feedback; only a user-set 5, or any
            // change made in code, shows the rate prompt and hides feedback.
            if (fromUser && rating.toInt() <= 4) {
                rateTitleText.visibility = View.GONE
                feedbackEditText.visibility = View.VISIBLE
                feedbackTitleText.visibility = View.VISIBLE
                feedbackEditText.requestFocus()
            }else{
                rateTitleText.visibility = View.VISIBLE
                feedbackEditText.clearFocus()
                feedbackEditText.visibility = View.GONE
                feedbackTitleText.visibility = View.GONE
            }
        }
        return  binding.root
    }
}
