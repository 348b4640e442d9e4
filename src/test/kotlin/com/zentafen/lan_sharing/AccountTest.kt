/*
 * Drives the account screens under Robolectric against a local AccountService reached over HTTP.
 * setUp clears the preferences, points the Net library at the service, starts Firebase and turns
 * off the server's auto start, and every test builds its activities after that. The tests then
 * work the login and register dialogs, the profile screen and the VIP screen, and check toasts,
 * dialog state and the token keys kept in preferences. Some tests log in through the dialogs,
 * while others write a token from the service's own login reply straight into preferences.
 */
package com.zentafen.lan_sharing

import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.input.getInputField
import com.blankj.utilcode.util.SPStaticUtils
import com.drake.brv.utils.models
import com.drake.net.NetConfig
import com.google.firebase.FirebaseApp
import com.example.service.AccountService
import com.zentafen.lan_sharing.activity.MainActivity
import com.zentafen.lan_sharing.activity.UserProfileActivity
import com.zentafen.lan_sharing.activity.VipActivity
import com.zentafen.lan_sharing.model.Plan
import com.zentafen.lan_sharing.vm.UserViewModel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The account through the cloud stand-in: the login and register dialogs, the profile and VIP screens. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * Started as a field, so each test (JUnit makes a new instance per test) gets its own running
     * service, which tearDown stops.
     */
    private val service = AccountService().start()

    @Before
    fun setUp() {
        // The preferences outlive a test (SPStaticUtils keeps them): start from the defaults.
        SPStaticUtils.clear()
        // Relative request paths of the Net library now resolve against this service's URL.
        NetConfig.host = service.url
        // What FirebaseInitProvider does on a phone; Robolectric starts no provider.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        // The launcher starts no server here.
        SPStaticUtils.put("server_auto_start", false)
    }

    @After
    fun tearDown() {
        service.stop()
        SPStaticUtils.clear()
    }

    /**
     * Sets the text of each EditText found by id in the custom view; fields not named keep their
     * text, which later fills rely on.
     */
    private fun MaterialDialog.fill(vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> getCustomView().findViewById<EditText>(id).setText(text) }

    /**
     * setup() takes MainActivity through create, start and resume; the dialog opened by
     * showLoginDialog is then the latest one.
     */
    private fun openLoginDialog(): MaterialDialog {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.showLoginDialog()
        return latestDialog()
    }

    @Test
    fun registerThenLogInThroughTheDialogs() {
        val login = openLoginDialog()
        val app = login.context
        // The login dialog's neutral button opens the register dialog, which becomes the latest
        // dialog.
        login.click(WhichButton.NEUTRAL)
        val register = latestDialog()
        // Mail is left blank on purpose, so the first press is refused with the empty-field
        // message and the dialog stays open.
        register.fill(R.id.username to "newuser", R.id.password to "secret1", R.id.password2 to "secret1")
        register.click(WhichButton.POSITIVE)
        assertEquals(app.getString(R.string.username_password_email_cannot_be_empty), latestToast())
        // Only the mail is added; username and both passwords remain from the previous fill.
        register.fill(R.id.mail to "newuser@mail.com")
        register.click(WhichButton.POSITIVE)
        // Registering goes over the network, so the test waits for the dialog to close instead of
        // checking at once.
        waitFor { !register.isShowing }
        assertEquals(app.getString(R.string.registration_success), latestToast())

        login.fill(R.id.username to "newuser", R.id.password to "wrong12")
        login.click(WhichButton.POSITIVE)
        // This refusal text is the service's reply, not an app resource, hence the literal string.
        waitFor { latestToast() == "wrong username or password" }
        assertEquals("wrong username or password", latestToast())
        assertTrue(login.isShowing)
        // A refused login stores no token value, so the preference still reads as empty.
        assertEquals("", SPStaticUtils.getString("api_token_value"))

        // Only the password changes; the username "newuser" stays from the earlier fill.
        login.fill(R.id.password to "secret1")
        login.click(WhichButton.POSITIVE)
        waitFor { !login.isShowing }
        assertEquals(app.getString(R.string.login_successful), latestToast())
        // The account the service sends is kept, but without a key it never verifies: still logged out.
        waitFor { SPStaticUtils.getString("api_user_info").isNotEmpty() }
        // About 400 ms (20 turns of 20 ms) for pending main-looper work, so a late verification
        // would have had time to set CURRENT_USER before it is checked.
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertTrue(SPStaticUtils.getString("api_token_value").isNotEmpty())
        assertNull(UserViewModel.CURRENT_USER)
    }

    @Test
    fun registerRefusesShortNamesMismatchedPasswordsAndBadMail() {
        val login = openLoginDialog()
        login.click(WhichButton.NEUTRAL)
        val register = latestDialog()
        // Each row is username, password, repeat and mail, with the refusal expected; each row
        // breaks one rule: a five-letter name, passwords that differ, or mail without an at sign.
        for ((fields, refusal) in listOf(
            listOf("short", "secret1", "secret1", "a@mail.com") to R.string.error_length_username_password,
            listOf("newuser", "secret1", "secret2", "a@mail.com") to R.string.two_passwords_do_not_match,
            listOf("newuser", "secret1", "secret1", "not-mail") to R.string.please_input_the_correct_email_address,
        )) {
            // zip pairs the four field ids with the row's four texts in order, giving the Pairs
            // that fill takes.
            register.fill(*listOf(R.id.username, R.id.password, R.id.password2, R.id.mail).zip(fields).toTypedArray())
            register.click(WhichButton.POSITIVE)
            assertEquals(login.context.getString(refusal), latestToast())
        }
        // None of the refusals closes the dialog.
        assertTrue(register.isShowing)
    }

    /** Registers and logs in with the service's own calls; the app keeps the token as its login does. */
    private fun loggedInToService() {
        // Register and login share one form, so the login returns the token of the account just
        // registered; the register reply is not read.
        val form = "username=viewer&password=secret1"
        httpPost("${service.url}/account/register", form, "application/x-www-form-urlencoded")
        // The login reply's data object holds tokenKey and tokenValue; the second of httpPost's
        // pair is used as the body.
        val data = JSONObject(httpPost("${service.url}/account/login", form, "application/x-www-form-urlencoded").second).getJSONObject("data")
        // Written under the same preference keys that the dialog login fills in the first test.
        SPStaticUtils.put("api_token_key", data.getString("tokenKey"))
        SPStaticUtils.put("api_token_value", data.getString("tokenValue"))
    }

    @Test
    fun profileAndVipScreensShowWhatTheServiceAnswers() {
        loggedInToService()
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java).setup().get()
        val p = profile.binding
        // Expected in order: the join-VIP label, the not-yet-VIP expiry text and "1" login device.
        assertEquals(listOf(R.string.join_vip, R.string.not_yet_vip).map { profile.getString(it) } + "1",
            listOf(p.joinVip, p.expireTime, p.loginDevices).map { it.text.toString() })
        p.vipView.performClick()
        // The intent the profile started on the VIP click is reused, so VipActivity gets the
        // extras the profile passed.
        val vip = Robolectric.buildActivity(VipActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        val v = vip.binding
        // Plans arrive asynchronously; the wait is for the two the service offers.
        waitFor { v.plan.models?.size == 2 }
        assertEquals(listOf("30 days", "1 year"), v.plan.models!!.map { (it as Plan).daysDescription })
        // Views are laid out after the models are set, so the test waits again for two child rows.
        waitFor { v.plan.childCount == 2 }
        // The second child of the first plan row holds the price, expected as "6.0".
        assertEquals("6.0", (v.plan.getChildAt(0) as android.view.ViewGroup).getChildAt(1).let { (it as TextView).text.toString() })
        assertEquals(6, v.rv.adapter!!.itemCount)
        assertEquals(vip.getString(R.string.not_yet_vip), v.currentPlan.text.toString())

        // An activation code is refused; the user stays without VIP.
        v.activation.performClick()
        // The activation button opens an input dialog for the code.
        val input = latestDialog()
        input.getInputField().setText("NOT-A-CODE")
        input.click(WhichButton.POSITIVE)
        waitFor { latestToast() == "invalid activation code" }
        assertEquals("invalid activation code", latestToast())
        assertEquals(vip.getString(R.string.not_yet_vip), v.currentPlan.text.toString())

        // The ways to buy a code come from the service; choosing one opens it in the browser.
        v.activation.performClick()
        // Neutral on the activation dialog asks the service for the ways to buy a code; their list
        // dialog appears only after the reply, hence the wait.
        latestDialog().click(WhichButton.NEUTRAL)
        waitFor { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        // Choosing the first way must start a view intent carrying the address the service sent.
        latestDialog().pick(0)
        assertEquals("https://service.example/buy", shadowOf(vip).nextStartedActivity.dataString)
    }

    @Test
    fun expiredLoginLogsOut() {
        // The service's own token key with a value it refuses, so the request goes out
        // authenticated and is rejected as expired.
        SPStaticUtils.put("api_token_key", AccountService.TOKEN_KEY)
        SPStaticUtils.put("api_token_value", "expired")
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        vip.binding.activation.performClick()
        latestDialog().getInputField().setText("CODE")
        latestDialog().click(WhichButton.POSITIVE)
        // On that refusal the app drops the token: contains is false, so the key is removed rather
        // than set to empty.
        waitFor { SPStaticUtils.getString("api_token_value").isEmpty() }
        assertFalse(SPStaticUtils.contains("api_token_value"))
    }
}
