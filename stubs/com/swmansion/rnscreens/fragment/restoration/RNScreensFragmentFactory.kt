// Stand-in for react-native-screens' fragment factory: a plain androidx FragmentFactory.
package com.swmansion.rnscreens.fragment.restoration

import androidx.fragment.app.FragmentFactory

class RNScreensFragmentFactory : FragmentFactory()
