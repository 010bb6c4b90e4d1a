/*
 * Loads assets/yodo1_payinfo.xml into a list of DOM elements kept in memory and answers lookups by
 * product id. getProductData turns one element into a new ProductData, and getProducts does the
 * same for every element in file order. updataProductData writes channel data back into the
 * in-memory element, so later lookups return the channel's name and price; the asset file itself
 * stays unchanged. init must run first, otherwise the list is empty and every lookup returns null.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.sdk.adapter.constants.YgAdapterConst;
import com.drateno.sdk.kit.YLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The pay catalogue of assets/yodo1_payinfo.xml: one element per product, its attributes named by
 * YgAdapterConst.ELEMENT_PRODUCT_*, plus "fid" + channel code for each channel's product id.
 */
public class Yodo1ProductFactory {

    private static final String PAYINFO_FILE = "yodo1_payinfo.xml";

    private static Yodo1ProductFactory instance;
    /**
     * The list starts empty so that lookups made before init return null instead of throwing.
     */
    private List<Element> productElements = new ArrayList<>();

    public static Yodo1ProductFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1ProductFactory();
        }
        return instance;
    }

    /**
     * Reads the catalogue; throws when the file is missing or is not XML.
     */
    public void init(Activity activity) throws Exception {
        // Elements are gathered in a local list and swapped in only after the whole file has
        // parsed. If init throws, the previously loaded catalogue stays in place.
        List<Element> elements = new ArrayList<>();
        try (InputStream in = activity.getAssets().open(PAYINFO_FILE)) {
            // Only direct children of the root element count as products. Text and comment nodes
            // between them are dropped by the node-type check below.
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement().getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    elements.add((Element) nodes.item(i));
                }
            }
        }
        productElements = elements;
        YLog.d("Yodo1ProductFactory, " + productElements.size() + " products in " + PAYINFO_FILE);
    }

    public List<Element> getAllProduct() {
        return productElements;
    }

    /**
     * The catalogue element of the product, or null.
     */
    public Element getProductElement(String productId) {
        for (Element element : productElements) {
            // This is a linear scan and the first match wins, so when two elements share an id the
            // earlier one is always used.
            if (element.getAttribute(YgAdapterConst.ELEMENT_PRODUCT_ID).equals(productId)) {
                return element;
            }
        }
        return null;
    }

    /**
     * A new ProductData from the catalogue, or null when it has no such product.
     */
    public ProductData getProductData(String productId) {
        Element element = getProductElement(productId);
        if (element == null) {
            return null;
        }
        ProductData productData = new ProductData(productId);
        productData.setProductName(element.getAttribute(YgAdapterConst.ELEMENT_PRODUCT_NAME));
        productData.setProductDesc(element.getAttribute(YgAdapterConst.ELEMENT_PRODUCT_DESC));
        // The price attribute must be a number. A missing attribute reads as "", and parseDouble
        // then throws NumberFormatException out of this method.
        productData.setProductPrice(Double.parseDouble(element.getAttribute(YgAdapterConst.ELEMENT_PRODUCT_PRICE)));
        String coin = element.getAttribute(YgAdapterConst.ELEMENT_PRODUCT_COIN);
        // An empty or missing coin attribute means 0 coins. Any other text that is not an integer
        // still throws.
        productData.setCoin(TextUtils.isEmpty(coin) ? 0 : Integer.parseInt(coin));
        productData.setCurrency(element.getAttribute(YgAdapterConst.ELEMENT_PRODUCT_CURRENCY));
        productData.setChannelFid(element.getAttribute(YgAdapterConst.ELEMENT_PRODUCT_FID));
        productData.setIsRepeated(Boolean.parseBoolean(element.getAttribute(YgAdapterConst.ELEMENT_PRODUCT_REPEATED)));
        return productData;
    }

    public List<ProductData> getProducts() {
        List<ProductData> products = new ArrayList<>();
        for (Element element : productElements) {
            // Every id here comes from an existing element, so the result is never null. However,
            // a bad price or coin attribute in any one element makes the whole call throw.
            products.add(getProductData(element.getAttribute(YgAdapterConst.ELEMENT_PRODUCT_ID)));
        }
        return products;
    }

    /**
     * Writes the channel's data of a product into its catalogue element.
     */
    public void updataProductData(ProductData productData) {
        Element element = getProductElement(productData.getProductId());
        if (element == null) {
            return;
        }
        element.setAttribute(YgAdapterConst.ELEMENT_PRODUCT_NAME, productData.getProductName());
        element.setAttribute(YgAdapterConst.ELEMENT_PRODUCT_DESC, productData.getProductDesc());
        // The price is written in Double.toString form, for example 6 becomes "6.0", and
        // getProductData parses that back to the same value.
        element.setAttribute(YgAdapterConst.ELEMENT_PRODUCT_PRICE, String.valueOf(productData.getProductPrice()));
        element.setAttribute(YgAdapterConst.ELEMENT_PRODUCT_COIN, String.valueOf(productData.getCoin()));
        element.setAttribute(YgAdapterConst.ELEMENT_PRODUCT_CURRENCY, productData.getCurrency());
        element.setAttribute(YgAdapterConst.ELEMENT_PRODUCT_FID, productData.getChannelFid());
        element.setAttribute(YgAdapterConst.ELEMENT_PRODUCT_REPEATED, String.valueOf(productData.isRepeated()));
    }
}
