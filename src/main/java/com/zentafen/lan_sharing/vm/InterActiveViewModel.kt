/*
 * Declares an empty ViewModel with no state or methods.
 */
package com.zentafen.lan_sharing.vm

import androidx.lifecycle.ViewModel

class InterActiveViewModel : ViewModel() {

}
