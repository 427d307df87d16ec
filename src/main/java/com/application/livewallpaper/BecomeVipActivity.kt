/*
 * Paywall screen that plays a looping background video and staggered entrance animations, lets the
 * user toggle a free trial, and starts a Google Play subscription purchase. onCreate reads the
 * incoming sku id and source screen, styles the layout through updateForSku, connects a
 * BillingClient and, two seconds later, checks existing subscriptions on the UI thread. The trial
 * switch rewrites only skuId, while the purchase query reads skuList, which selectSku keeps at a
 * single entry. Purchase results arrive in onPurchasesUpdated and pass to handlePurchase, which
 * acknowledges or consumes them, marks the user premium through AppTracker and leaves the screen.
 * The first_time_vip preference decides whether the close button appears at once or after a delay.
 */
package com.application.livewallpaper

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.application.livewallpaper.binding.BecomeVipBinding
import com.qonversion.android.sdk.Qonversion
import com.solidappsinc.turnlivewallpaper.R
import java.util.Timer
import java.util.TimerTask

class BecomeVipActivity : AppCompatActivity(), PurchasesUpdatedListener {

    private lateinit var videoView: VideoView
    private lateinit var context: Context
    private lateinit var billingClient: BillingClient
    private lateinit var mainDescription: TextView
    private lateinit var crownImage: ImageView
    private lateinit var vipButton: Button
    /**
     * Becomes true once the billing service reports a disconnection; nothing in this class sets it
     * back to false.
     */
    private var billingDisconnected: Boolean = false

    /**
     * Stays null until onCreate inflates it, and every access unwraps it with !!, so touching the
     * views before then throws.
     */
    private var binding: BecomeVipBinding?=null
    private lateinit var secondaryButton: Button

    /**
     * Product ids sent to the Play details query; selectSku keeps it at one entry, and
     * checkSubscriptions refills it when it is empty.
     */
    private val skuList: ArrayList<String> = arrayListOf()
    /**
     * Drives the layout variant and the trial switch mapping; onCreate replaces this default with
     * the launch extra.
     */
    private var skuId = "premium_weekly_sub_36_local_default"
    /**
     * Name of the screen that opened this one, read from the actvityFrom extra; onBackPressed and
     * the purchase events use it.
     */
    private lateinit var comingFromActivity:String


    /**
     * Runs once Play answers an acknowledgement sent from handlePurchase: it flags the user
     * premium and leaves the screen, and starts MainActivity instead if back navigation throws.
     */
    private val acknowledgeListener = AcknowledgePurchaseResponseListener {
        AppTracker.setPremium(this@BecomeVipActivity, true)
        try {
            onBackPressed()
        }
        catch (e:Exception)
        {
            val intent = Intent(context, MainActivity::class.java)
            startActivity(intent)
        }
    }


    /**
     * Stores first_time_vip as false in the package-named preferences, so isFirstTimeVip returns
     * false from then on and the close button shows without delay.
     */
    fun markVipShown() {
        val sharedPref = context.getSharedPreferences(
            context.packageName, Context.MODE_PRIVATE
        )
        with(sharedPref?.edit()) {
            this?.putBoolean("first_time_vip", false)
            this?.apply()
        }
    }

    /**
     * Sets skuId only; the layout is not restyled and skuList is not touched.
     */
    fun setSkuId(skuID: String) {
        this.skuId = skuID
    }

    /**
     * Keeps skuList at one entry: an empty list gets the id appended, otherwise index 0 is
     * overwritten, so selectSku("a") followed by selectSku("b") leaves ["b"].
     */
    fun selectSku(sku: String) {
        if(skuList.size!=0)
        {
            skuList[0] = sku
        }else{
            skuList.add(sku)
        }
    }

    /////FLASH//////////////////////////////////////////
    fun playFlashAnimation(v:Int,anim:Int,duration:Long)
    {
        // Looks up the view by id, loads the animator resource and nests it in a fresh
        // AnimatorSet. The outer set's startDelay, in milliseconds, staggers this view against the
        // others before it is targeted and started.
        val view = this.findViewById<View>(v)
        val temAnimator = AnimatorInflater.loadAnimator(this,anim) as AnimatorSet
        val animatorSet=  AnimatorSet()
        animatorSet.startDelay=duration
        animatorSet.play(temAnimator)
        animatorSet.setTarget(view)
        animatorSet.start()
        // The listener is added after start and only calls the base end handler, so it changes
        // nothing about the run.
        animatorSet.addListener(AnimationEndAdapter())
    }

    /**
     * super finishes this activity first. When the screen was opened from "GDPR", MainActivity is
     * then started as a new task with the old task cleared, so it becomes the only activity in
     * that task.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        if (comingFromActivity == "GDPR") {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // A missing extra becomes the text "null" through toString. That text matches no case
            // in updateForSku, and the trial switch maps it to the local default ids. The catch
            // keeps the default on any failure.
            skuId = intent.extras?.getString("skuID").toString()
            Log.e("asasasskuID","skuID $skuId")
        }catch (e:Exception){}

        //ADD BINDING --------------------------------

        binding = BecomeVipBinding.inflate(layoutInflater)
        // The binding must be inflated before any view is wired below, because every later access
        // unwraps it with !!.
        val view = binding!!.root
        setContentView(view)

        // Assigned here because markVipShown, isFirstTimeVip and the billing builder all read this
        // lateinit field.
        context = this

        AppTracker.initialize(this)

        //GET VALUES  ---------------------------
        try{
            // Same toString pattern: a missing actvityFrom extra stores "null", which never equals
            // "GDPR" in onBackPressed.
            comingFromActivity = intent.extras?.getString("actvityFrom").toString()
        }catch (e:Exception){}


        //CONNECT UI ---------------------------
        vipButton = binding!!.becomeVip1
        // These lateinit fields must be set before updateForSku runs, because its branches restyle
        // vipButton, crownImage (via resetHeader) and mainDescription.
        crownImage = binding!!.imageCrown
        mainDescription = binding!!.textViewMainDesc
        val secondaryDescription = binding!!.imageView11
        //CHANGE PRICES AND TEXT FROM ID ---------------------

        updateForSku(skuId)

        //CHANGE STATUS BAR COLOR ---------------------

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // getColor with a theme argument exists from API 23 (M); older versions fall back to
            // the single-argument form.
            window.statusBarColor = resources.getColor(R.color.iap_statusBar_gray, null)
        }else{
            window.statusBarColor = resources.getColor(R.color.iap_statusBar_gray)
        }

        //CONFIGURE VIDEO  ---------------------
        videoView = binding!!.videoView2
        val params = videoView.layoutParams as ConstraintLayout.LayoutParams
        videoView.layoutParams = params
        // Restarting on completion makes the background video loop indefinitely.
        videoView.setOnCompletionListener {
            videoView.start()
        }

        //TRIGGER VIDEO -----------
        playVideo("iap_bg_2")

        //TRIGGER FLASH  ---------------------

        val xlarge = resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE

        // xlarge is true only when the screen-size bits of screenLayout equal
        // SCREENLAYOUT_SIZE_XLARGE, and those screens get the larger flash animator. The four
        // benefit rows start 500 ms apart, at 200, 700, 1200 and 1700 ms.
        if(xlarge) {
            playFlashAnimation(R.id.textViewBenif1, R.animator.flash_righty_large, 200)
            playFlashAnimation(R.id.textViewBenif2, R.animator.flash_righty_large, 700)
            playFlashAnimation(R.id.textViewBenif3, R.animator.flash_righty_large, 1200)
            playFlashAnimation(R.id.textViewBenif4, R.animator.flash_righty_large, 1700)
        }else{
            playFlashAnimation(R.id.textViewBenif1, R.animator.flash_righty, 200)
            playFlashAnimation(R.id.textViewBenif2, R.animator.flash_righty, 700)
            playFlashAnimation(R.id.textViewBenif3, R.animator.flash_righty, 1200)
            playFlashAnimation(R.id.textViewBenif4, R.animator.flash_righty, 1700)
        }

        // The header texts, crown and descriptions all start after 400 ms; the buy button and the
        // image beside it start after 200 ms.
        playFlashAnimation(R.id.textView15, R.animator.flash_top_down, 400)
        playFlashAnimation(R.id.textView16, R.animator.flash_top_down, 400)
        playFlashAnimation(R.id.imageCrown, R.animator.flash_size_plus, 400)
        playFlashAnimation(R.id.textViewMainDesc, R.animator.flash_size_plus, 400)
        playFlashAnimation(R.id.textViewSubDesc, R.animator.flash_size_plus, 400)
        playFlashAnimation(R.id.becomeVip1, R.animator.flash, 200)
        playFlashAnimation(R.id.imageView11, R.animator.flash, 200)


        val freeTrialSwitch = binding!!.switchFreeTrial
        // Shared by the two listeners below. It is true only between a touch and the next checked
        // change, so state changes made without touching the switch leave skuId alone.
        var viaTouch = false

        freeTrialSwitch.setOnTouchListener(object : View.OnTouchListener {

            // If touched, change the value of viaTouch to True
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Returning false leaves the event unconsumed, so the switch still toggles and
                // fires its checked listener.
                viaTouch = true
                return false
            }
        })


        // Fixes the purchase product to premium_weekly_sub_38 whatever skuId holds. The switch
        // below rewrites only skuId, and the buy button queries skuList.
        selectSku("premium_weekly_sub_38")
        freeTrialSwitch.setOnCheckedChangeListener { buttonView, isChecked ->

            if (viaTouch) {
                // Cleared first, so each touch allows exactly one remap.
                viaTouch = false
                when {
                    isChecked -> {
                        Log.e("asasas", "onCheckedChanged isChecked")
                        // Turning the trial on maps either form of a known variant to its plain
                        // id; for example, premium_weekly_sub_36_ab3_no_trial becomes
                        // premium_weekly_sub_36_ab3. Any unknown id, including the text "null",
                        // falls to the local default.
                        when (skuId) {
                            "premium_weekly_sub_36_ab1_no_trial",
                            "premium_weekly_sub_36_ab1" -> {
                                skuId = "premium_weekly_sub_36_ab1"
                            }
                            "premium_weekly_sub_36_ab2_no_trial",
                            "premium_weekly_sub_36_ab2" -> {
                                skuId = "premium_weekly_sub_36_ab2"
                            }
                            "premium_weekly_sub_36_ab3_no_trial",
                            "premium_weekly_sub_36_ab3" -> {
                                skuId = "premium_weekly_sub_36_ab3"
                            }
                            "premium_weekly_sub_36_ab4_no_trial",
                            "premium_weekly_sub_36_ab4" -> {
                                skuId = "premium_weekly_sub_36_ab4"
                            }
                            "premium_weekly_sub_36_ab5_no_trial",
                            "premium_weekly_sub_36_ab5" -> {
                                skuId = "premium_weekly_sub_36_ab5"
                            }
                            "premium_weekly_sub_36_ab6_no_trial",
                            "premium_weekly_sub_36_ab6" -> {
                                skuId = "premium_weekly_sub_36_ab6"
                            }
                            "premium_weekly_sub_36_ab7_no_trial",
                            "premium_weekly_sub_36_ab7" -> {
                                skuId = "premium_weekly_sub_36_ab7"
                            }
                            "premium_weekly_sub_36_ab8_no_trial",
                            "premium_weekly_sub_36_ab8" -> {
                                skuId = "premium_weekly_sub_36_ab8"
                            }
                            "premium_weekly_sub_36_remote_default_no_trial",
                            "premium_weekly_sub_36_remote_default" -> {
                                skuId = "premium_weekly_sub_36_remote_default"
                            }
                            else -> {
                                skuId = "premium_weekly_sub_36_local_default"
                            }
                        }
                    }
                    else -> {
                        Log.e("asasas", "onCheckedChanged is\"NOT\"Checked")
                        // Turning the trial off maps either form to its _no_trial id; for example,
                        // premium_weekly_sub_36_ab5 becomes premium_weekly_sub_36_ab5_no_trial.
                        // Unknown ids become the local default without a trial.
                        when (skuId) {
                            "premium_weekly_sub_36_ab1",
                            "premium_weekly_sub_36_ab1_no_trial" -> {
                                skuId = "premium_weekly_sub_36_ab1_no_trial"
                            }
                            "premium_weekly_sub_36_ab2",
                            "premium_weekly_sub_36_ab2_no_trial" -> {
                                skuId = "premium_weekly_sub_36_ab2_no_trial"
                            }
                            "premium_weekly_sub_36_ab3",
                            "premium_weekly_sub_36_ab3_no_trial" -> {
                                skuId = "premium_weekly_sub_36_ab3_no_trial"
                            }
                            "premium_weekly_sub_36_ab4",
                            "premium_weekly_sub_36_ab4_no_trial" -> {
                                skuId = "premium_weekly_sub_36_ab4_no_trial"
                            }
                            "premium_weekly_sub_36_ab5",
                            "premium_weekly_sub_36_ab5_no_trial" -> {
                                skuId = "premium_weekly_sub_36_ab5_no_trial"
                            }
                            "premium_weekly_sub_36_ab6",
                            "premium_weekly_sub_36_ab6_no_trial" -> {
                                skuId = "premium_weekly_sub_36_ab6_no_trial"
                            }
                            "premium_weekly_sub_36_ab7",
                            "premium_weekly_sub_36_ab7_no_trial" -> {
                                skuId = "premium_weekly_sub_36_ab7_no_trial"
                            }
                            "premium_weekly_sub_36_ab8",
                            "premium_weekly_sub_36_ab8_no_trial" -> {
                                skuId = "premium_weekly_sub_36_ab8_no_trial"
                            }
                            "premium_weekly_sub_36_remote_default",
                            "premium_weekly_sub_36_remote_default_no_trial" -> {
                                skuId = "premium_weekly_sub_36_remote_default_no_trial"
                            }
                            else -> {
                                skuId = "premium_weekly_sub_36_local_default_no_trial"
                            }
                        }
                    }
                }
            }
            // Logged on every checked change, whether or not skuId was remapped.
            Log.e("asasas","skuID: $skuId")

        }

        //SETUP BILLING  ---------------------------------
        context.let {
            // This activity is the PurchasesUpdatedListener, so every billing flow outcome lands
            // in onPurchasesUpdated. enablePendingPurchases lets Play report purchases that are
            // still awaiting payment.
            billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build()
        }
        // Setup completes asynchronously through this listener, and a successful result is only
        // logged.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(it: BillingResult) {
                if (it.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.e("asasas", "onBillingSetupFinished $skuId")
                }
            }

            override fun onBillingServiceDisconnected() {
                billingDisconnected = true
                Log.e("asasas", "onBillingServiceDisconnected")
            }

        })

        //SETUP SECONDARY BUTTON  ---------------------------------
        secondaryButton = binding!!.button3
        // Hidden until the first_time_vip check below decides when to show it.
        secondaryButton.visibility = View.INVISIBLE
        secondaryButton.setOnClickListener {
            // Closing goes through onBackPressed, so the GDPR redirect applies here too.
            onBackPressed()
        }
        // On the first visit, the close button appears after 3000 ms and the visit is then
        // recorded; later visits show the button at once.
        if(isFirstTimeVip()) {
            val handler = Handler()
            handler.postDelayed({
                secondaryButton.visibility = View.VISIBLE
                markVipShown()
            }, 3000)
        }else{
            secondaryButton.visibility = View.VISIBLE
        }

        vipButton.setOnClickListener {

            // Blank ids fall back to the same fixed product that skuList already holds.
            if (skuId == "" || skuId == " ") {
                selectSku("premium_weekly_sub_38")
            }
            var params = Bundle()
            // The logged sku is the fixed product id, not skuId.
            params.putString("Purchase_Sku","premium_weekly_sub_38")
            AppTracker.logEvent("Vip_Purchase_Clicked",params,context)

            val params1 = SkuDetailsParams.newBuilder()
            // The query asks for subscription products ("subs") and covers every id in skuList.
            params1.setSkusList(skuList).setType("subs")
            billingClient.querySkuDetailsAsync(
                params1.build(),
                object : SkuDetailsResponseListener {
                    override fun onSkuDetailsResponse(
                        it: BillingResult,
                        details: MutableList<SkuDetails>?
                    ) {

                        // Each returned product starts its own billing flow, and with the
                        // single-entry skuList that is one flow. The response code covers only the
                        // launch; the purchase outcome arrives in onPurchasesUpdated.
                        if (it.responseCode == BillingClient.BillingResponseCode.OK && details != null) {
                            for (skuDetails in details) {
                                val billingFlowParams = BillingFlowParams
                                    .newBuilder().setSkuDetails(skuDetails).build()
                                val responseCode = billingClient
                                    .launchBillingFlow(this@BecomeVipActivity, billingFlowParams)
                                    .responseCode
                                Log.e("asasas","BILLING launched $skuId")
                                when (responseCode) {
                                    // Already subscribed: the user is flagged premium,
                                    // MainActivity opens on top of this screen, and a toast is
                                    // shown.
                                    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                                        AppTracker.setPremium(context, true)
                                        val intent = Intent(context, MainActivity::class.java)
                                        startActivity(intent)

                                        Toast.makeText(
                                            this@BecomeVipActivity,
                                            "Already premium",
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                                        Log.e("asasas","BILLING_UNAVAILABLE")
                                    }
                                    else -> {
                                        Log.e("asasas","BILLING responseCode$responseCode")
                                    }
                                }
                            }
                        } else {
                            // A failed or empty details query is only logged, and no flow starts.
                            Log.e("asasas", "billing error ${it.responseCode}")
                        }
                    }
                })
        }

        // The Timer thread fires once after 2000 ms and hands the work to the UI thread.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Toasts and back navigation need the main thread
                runOnUiThread { checkSubscriptions() }
            }

        }, 2000)

    }

    /**
     * Receives each billing flow outcome. One Bundle is reused, so every loop pass overwrites the
     * previous keys before logging.
     */
    override fun onPurchasesUpdated(it: BillingResult, purchases: MutableList<Purchase>?) {
        val params = Bundle()
        if (it.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {

                params.putString("Purchase_Sku", purchase.sku)
                params.putString("Coming_From_Activity",comingFromActivity)
                AppTracker.logEvent("Vip_Purchase_Successful", params, context)
                handlePurchase(purchase)
                Log.e("asasas","onPurchasesUpdated BillingResponseCode.OK ${purchase.sku}")
            }
        } else if (it.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            //Handle an error caused by a user cancelling the purchase flow.
            params.putString("Purchase_Sku", it.debugMessage)
            // On cancellation, the debug message is logged under the Purchase_Sku key, and no
            // premium state changes.
            params.putString("Coming_From_Activity",comingFromActivity)
            AppTracker.logEvent("Vip_Purchase_Canceled", params, context)
            Log.e("asasas","onPurchasesUpdated BillingResponseCode.USER_CANCELED ")
        }else if (it.responseCode==BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
        {
            // Each owned purchase still goes through handlePurchase, so it gets acknowledged or
            // consumed there.
            if(purchases!=null)
            {
                for(purchase in purchases) {
                    params.putString("Purchase_Sku", purchase.sku)
                    params.putString("Coming_From_Activity",comingFromActivity)
                    AppTracker.logEvent("Vip_Purchase_Already_Owner", params, context)
                    handlePurchase(purchase)
                    Log.e("asasas","onPurchasesUpdated BillingResponseCode.ITEM_ALREADY_OWNED ${purchase.sku}")
                }
            }
            // Runs even when purchases is null, so this response code alone grants premium and
            // opens MainActivity.
            AppTracker.setPremium(this,true)
            val intent = Intent(context, MainActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Restyles the paywall per variant. The trial and _no_trial forms of an id share one look, and
     * an id matching no case, such as "null", leaves the layout as inflated. onCreate calls it
     * once, so later switch changes do not restyle.
     */
    private fun updateForSku(skuID: String) {
        when (skuID) {
            "premium_weekly_sub_36_ab1",
            "premium_weekly_sub_36_ab1_no_trial" -> {
                resetHeader()
                // Starts an endless horizontal shake on the image beside the buy button.
                shakeRight(binding!!.imageView11)
            }
            "premium_weekly_sub_36_ab2",
            "premium_weekly_sub_36_ab2_no_trial" -> {
                resetHeader()
                binding!!.imageView11.background = ContextCompat.getDrawable(this,R.drawable.iap_arrow_2)
                shakeRight(binding!!.imageView11)
            }
            "premium_weekly_sub_36_ab3",
            "premium_weekly_sub_36_ab3_no_trial" -> {
                resetHeader()
                binding!!.imageView11.background = ContextCompat.getDrawable(this,R.drawable.iap_arrow_3)
                shakeRight(binding!!.imageView11)
            }
            "premium_weekly_sub_36_ab4",
            "premium_weekly_sub_36_ab4_no_trial" -> {
                resetHeader()
                binding!!.imageView11.background = ContextCompat.getDrawable(this,R.drawable.ic_iap_rocket)
                // Layout params are in pixels, so the rocket is sized to 43 by 72 pixels at any
                // screen density and then shaken diagonally.
                binding!!.imageView11.layoutParams.width=43
                binding!!.imageView11.layoutParams.height=72
                shakeDownLeft(binding!!.imageView11)
            }
            "premium_weekly_sub_36_ab5",
            "premium_weekly_sub_36_ab5_no_trial" -> {
                resetHeader()
               binding!!.imageView11.background = ContextCompat.getDrawable(this,R.drawable.iap_arrow_4)
                shakeRight(binding!!.imageView11)
            }
            "premium_weekly_sub_36_ab6",
            "premium_weekly_sub_36_ab6_no_trial" -> {
                resetHeader()
                // ab6 shows the rocket without resizing or shaking it.
                binding!!.imageView11.background = ContextCompat.getDrawable(this,R.drawable.ic_iap_rocket)
            }
            "premium_weekly_sub_36_ab7",
            "premium_weekly_sub_36_ab7_no_trial" -> {
                // ab7 and ab8 skip resetHeader, so the crown keeps its inflated image and the sub
                // description is shown instead of hidden.
                vipButton.background = ContextCompat.getDrawable(this,R.drawable.iap_aqua_button)
                vipButton.setTextColor(resources.getColor(R.color.black))
                vipButton.setPadding(0,0,0,0)
                mainDescription.text = "PREMIUM"
                binding!!.textViewSubDesc.visibility = View.VISIBLE
            }
            "premium_weekly_sub_36_ab8",
            "premium_weekly_sub_36_ab8_no_trial" -> {
                mainDescription.text = "PREMIUM"
                binding!!.textViewSubDesc.visibility = View.VISIBLE
                vipButton.background = ContextCompat.getDrawable(this,R.drawable.iap_red_button)
                vipButton.setTextColor(resources.getColor(R.color.white))
                binding!!.imageView11.background = ContextCompat.getDrawable(this,R.drawable.ic_iap_rocket)
                binding!!.imageView11.visibility = View.VISIBLE
                binding!!.imageView11.layoutParams.width=43
                binding!!.imageView11.layoutParams.height=72
            }
            "premium_weekly_sub_36_local_default",
            "premium_weekly_sub_36_local_default_no_trial",
            "premium_weekly_sub_36_remote_default",
            "premium_weekly_sub_36_remote_default_no_trial" -> {
                // The default variants only hide the sub description.
                binding!!.textViewSubDesc.visibility = View.INVISIBLE
            }
        }
    }

    private fun resetHeader() {
        // Shared header for ab1 to ab6: the v2 crown, a visible image beside the buy button and a
        // hidden sub description.
        crownImage.setImageResource(R.drawable.iap_crown_v2)
        binding!!.imageView11.visibility = View.VISIBLE
        binding!!.textViewSubDesc.visibility = View.INVISIBLE
    }

    override fun onStop() {
        super.onStop()
        // Playback is stopped here only for the ab4 variants; for the others, the VideoView is
        // left as it is.
        if (skuId == "premium_weekly_sub_36_ab4_no_trial"
            || skuId == "premium_weekly_sub_36_ab4"
        ) {
            stopVideo()
        }
    }

    fun openPrivacy(view: View)
    {
        // Opens the terms page in whichever app handles ACTION_VIEW for that address.
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse("http://vendor.example/terms.html")
        startActivity(i)
    }

    fun getBinding(): BecomeVipBinding {
        // Throws if called before onCreate inflates the binding.
        return binding!!
    }

    fun isFirstTimeVip(): Boolean {
        // Reads the flag that markVipShown writes; a missing key counts as a first visit (true).
        val sharedPref = context.getSharedPreferences(context.packageName,
            Context.MODE_PRIVATE)
        return sharedPref.getBoolean("first_time_vip",true)
    }

    fun getSkuId(): String {
        return skuId
    }

    fun getSkuList(): ArrayList<String> {
        // Returns the list itself, so a caller's changes affect the next purchase query.
        return skuList
    }

    //ANIMATIONS

    private fun shakeRight(view: View) {
        // shakeRight and shakeLeft call each other from their end actions. The view moves 20 px
        // right, then 20 px left, each over 350 ms, with no stop, and is back at its start after
        // each pair.
        view.animate().setDuration(350).translationXBy(20F).withEndAction {
            shakeLeft(view)
        }.start()
    }

    private fun shakeLeft(view: View) {
        view.animate().setDuration(350).translationXBy(-20F).withEndAction {
            shakeRight(view)
        }.start()
    }

    private fun shakeDownLeft(view: View) {
        // Diagonal form of the same loop: 20 px left and down, then 20 px right and up, each over
        // 350 ms.
        view.animate().setDuration(350).translationXBy(-20F).translationYBy(20F).withEndAction {
            shakeUpRight(view)
        }.start()
    }

    private fun shakeUpRight(view: View) {
        view.animate().setDuration(350).translationXBy(20F).translationYBy(-20F).withEndAction {
            shakeDownLeft(view)
        }.start()
    }

    //VIDEO

    private fun getRawUri(path: String): Uri {

        return Uri.parse("android.resource://" + packageName + "/raw/" + path)
    }

    /**
     * Only purchases in the PURCHASED state are handled, so pending ones wait for a later update.
     * An unacknowledged purchase is acknowledged, and acknowledgeListener finishes that path. An
     * acknowledged one is consumed through ConsumeCallback, after which premium is set, Qonversion
     * is synced and the screen closes.
     */
    private fun handlePurchase(purchase: Purchase) {

        // Purchase retrieved from BillingClient#queryPurchases or your PurchasesUpdatedListener.

        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {

            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged) {
                // The acknowledgement is made by purchase token, and its completion is handled
                // asynchronously in acknowledgeListener.
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams
                        .newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                billingClient.acknowledgePurchase(
                    acknowledgePurchaseParams,
                    acknowledgeListener
                )
            } else {
                val consumeParams =
                    ConsumeParams
                        .newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()

                billingClient.consumeAsync(consumeParams,
                    ConsumeCallback
                )
                AppTracker.setPremium(context, true)
                // Hands the device's Play purchases to the Qonversion SDK.
                Qonversion.syncPurchases()
                try {
                    // If back navigation throws, MainActivity is started instead.
                    onBackPressed()
                }
                catch (e:Exception)
                {
                    val intent = Intent(context, MainActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    private fun playVideo(videoPath: String) {

        // The name is resolved through getRawUri, and the completion listener set in onCreate
        // keeps it looping.
        val uri = getRawUri(videoPath)
        videoView.setVideoURI(uri)
        videoView.start()

    }


    //BILLING

    private fun checkSubscriptions()
    {
        // Uses the synchronous cached purchase query. A null list skips everything below, and an
        // empty list shows no toast and changes no flag.
        if(!isDestroyed || !isFinishing) {
            val result = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
            if (result.purchasesList != null) {
                val subscription: List<Purchase> = billingClient
                    .queryPurchases(BillingClient.SkuType.SUBS).purchasesList!!

                subscription.forEach {
                    // Refills the fixed product id before each details query; the answers go to
                    // SkuDetailsListener.
                    if (skuList.isEmpty() || skuList.size == 0) {
                        skuList.add("premium_weekly_sub_38")
                    }

                    val params = SkuDetailsParams.newBuilder()
                    params.setSkusList(skuList).setType("subs")
                    billingClient.querySkuDetailsAsync(
                        params.build(),
                        SkuDetailsListener
                    )

                    try {
                        // Only an auto-renewing, PURCHASED subscription grants premium and closes
                        // the screen: by back navigation when the fragment back stack is empty, or
                        // by popping the stack otherwise. Each purchase writes the flag in turn,
                        // so the last one processed decides the stored value. An exception on one
                        // purchase is swallowed and the loop goes on.
                        if (it.isAutoRenewing && it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            Toast.makeText(
                                this,
                                "Welcome, our dear VIP!",
                                Toast.LENGTH_SHORT
                            ).show()
                            AppTracker.setPremium(context, true)

                            if (supportFragmentManager.backStackEntryCount == 0) {
                                onBackPressed()
                            } else {
                                supportFragmentManager.popBackStackImmediate()
                            }
                        } else {
                            AppTracker.setPremium(context, false)
                        }
                    } catch (e: Exception) {
                    }
                }
                // History is requested once, after the loop, and PurchaseHistoryListener reads the
                // records without storing them.
                billingClient.queryPurchaseHistoryAsync(
                    BillingClient.SkuType.SUBS,
                    PurchaseHistoryListener
                )
            }
        }
    }

    private fun stopVideo() {
        // Stops the looping background; only onStop calls this, and only for the ab4 variants.
        videoView.stopPlayback()
    }

}
