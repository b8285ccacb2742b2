package com.lanletia.barcode.scanner

import android.content.Intent
import androidx.fragment.app.Fragment
import app.databinding.MainNavigationBinding
import app.update.UpdateChecker
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.fragment.batch.BatchHomeFragment
import com.lanletia.barcode.scanner.fragment.home.HomeFragment
import com.lanletia.barcode.scanner.fragment.settings.SettingsFragment
import event.ToastEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页、批量、设置三个页签，由底部导航切换
 */
class MainActivity : BaseActivity<MainNavigationBinding>() {

    override fun getLayout(): Int = R.layout.activity_main

    override fun needRegisterEventBus(): Boolean = true

    override fun initView() {
        // Both tabs that check for updates live here, so the finished download is heard here too
        UpdateChecker.registerDownloadReceiver(this)
        dataBinding.navigationView.setOnItemSelectedListener {
            showTab(it.itemId)
            true
        }
        if (supportFragmentManager.fragments.isEmpty()) {
            showTab(R.id.navigation_home)
        }
    }

    /**
     * Tabs are added once and then only shown or hidden, so each keeps its state.
     */
    private fun showTab(itemId: Int) {
        val tag = "tab_$itemId"
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach { transaction.hide(it) }
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            transaction.add(R.id.nav_host_fragment, createTab(itemId), tag)
        } else {
            transaction.show(fragment)
        }
        transaction.commitNow()
    }

    private fun createTab(itemId: Int): Fragment = when (itemId) {
        R.id.navigation_batch -> BatchHomeFragment()
        R.id.navigation_settings -> SettingsFragment()
        else -> HomeFragment()
    }

    /**
     * Logoff and unbind come back here after clearing the login, so the account rows are read again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        (supportFragmentManager.findFragmentByTag("tab_${R.id.navigation_settings}") as? SettingsFragment)?.refreshAccount()
    }

    override fun onDestroy() {
        super.onDestroy()
        UpdateChecker.unregisterDownloadReceiver(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToastEvent(event: ToastEvent) {
        toast(event.content, event.gravity)
    }
}
