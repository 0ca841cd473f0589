package com.tallerex.kepai.models

import java.io.Serializable

/**
 * data of product_list and search_product: the templates of one page or one search.
 */
data class ProductListResponse(var product_list: List<KePaiTemplateModel>) : Serializable
