package section

/** A showcase section, [product.ProductSectionState.ProductSectionContent.ProductSection]. */
typealias ProductSection = product.ProductSectionState.ProductSectionContent.ProductSection
