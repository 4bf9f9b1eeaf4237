package adapters

/** The paged store list ([storelist.StoreListAdapter]). */
typealias StoresAdapter = storelist.StoreListAdapter
