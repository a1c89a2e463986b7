/*
 * Empty ViewModel with no state or methods of its own.
 */
package com.dornetor.app.ui.main

import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel()
