package vehicle

/** [insurance.CarBrand] under the name the car body wizard uses. */
typealias CarBrand = insurance.CarBrand
