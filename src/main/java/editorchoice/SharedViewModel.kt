package editorchoice

import androidx.lifecycle.ViewModel

/**
 * The main screen's view model for its tabs (kept by the activity in sharedViewModel).
 */
class SharedViewModel : ViewModel()
