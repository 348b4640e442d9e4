package com.zentafen.lan_sharing.activity

import androidx.appcompat.app.AppCompatActivity

// The smallest form of the screens that the launcher starts and that come into the build with
// their own work (SettingActivity.kt, VipActivity.kt replace these).

class SettingActivity : AppCompatActivity()

class VipActivity : AppCompatActivity()
