package com.tallerex.kepai.customviews

/** Sets the row's end text and shows it (the rightText property alone is read only when the row is built). */
fun SettingItem.setRightText(text: String) {
    rightText = text
    binding.titleText.text = text
}
