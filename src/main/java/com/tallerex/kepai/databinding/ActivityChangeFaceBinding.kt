package com.tallerex.kepai.databinding

/** The video change-face screen's binding: the class its helpers cast it to (app.databinding.ItemProgressBinding, faceswap block). */
typealias ActivityChangeFaceBinding = app.databinding.ItemProgressBinding
