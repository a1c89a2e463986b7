package app.billing

object PriceUtils {

    /**
     * The number in a store price: "$29.99" gives "29.99", "$1,299.00" gives "1299.00" and
     * "29,99 €" gives "29.99". The caller parses it with toDouble().
     */
    fun trimPrice(price: String): String {
        val number = price.filter { it.isDigit() || it == '.' || it == ',' }
        return if ('.' in number) number.replace(",", "") else number.replace(',', '.')
    }
}
