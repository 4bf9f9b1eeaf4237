/*
 * Holds a paged stream of a product's comments for a screen to collect. The stream starts as one
 * page holding only LoadingItem. loadProductComments builds a ProductCommentPagingSource for the
 * product id and runs a Pager over it in viewModelScope. Each PagingData the Pager produces has
 * items with view type -1 removed and then replaces the value of pages.
 */
package ir.mimelin.android.ui.shop.comments.product_comment

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.cachedIn
import app.datamanager.DataManager
import comments.ListItem
import ui.comments.LoadingItem
import ui.comments.ProductCommentPagingSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@HiltViewModel
class ProductCommentsViewModel @Inject constructor(private val dataManager: DataManager) : ViewModel() {

  /**
   * Seeding with a single LoadingItem lets a collector draw a loading row before the first real
   * page arrives.
   */
  private val _pages = MutableStateFlow<PagingData<ListItem>>(PagingData.from(listOf(LoadingItem)))
  val pages: StateFlow<PagingData<ListItem>> = _pages.asStateFlow()

  /** The comment pages under the name the comments screen reads. */
  val comments: StateFlow<PagingData<ListItem>> get() = pages

  /**
   * Same call under a second name, so callers using either name start the same load.
   */
  fun loadComments(productId: String) = loadProductComments(productId)

  fun loadProductComments(productId: String) {
    getProductComments(ProductCommentPagingSource(dataManager, productId))
  }

  private fun getProductComments(source: ProductCommentPagingSource) {
    viewModelScope.launch {
      // Both the first load and each later page ask for 7 items. With placeholders off, items that
      // are not yet loaded get no empty slots.
      Pager(
          PagingConfig(pageSize = 7, enablePlaceholders = false, initialLoadSize = 7),
          pagingSourceFactory = {
            source
          }
      ).flow.cachedIn(viewModelScope).collect {
        // Items whose view type is -1 are left out of the list
        _pages.emit(
            it.filter { pageData -> pageData.viewType != -1 })
      }
    }
  }
}
