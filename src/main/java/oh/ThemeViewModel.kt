package oh

import androidx.lifecycle.ViewModel

/** The collection screen's own view model: it declares one and keeps nothing in it (its data is the shared activity list). */
class ThemeViewModel : ViewModel()
