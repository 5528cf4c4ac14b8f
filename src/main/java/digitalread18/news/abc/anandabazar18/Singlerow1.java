/*
 * Holds a title, an image string and an int position from its constructor.
 */
package digitalread18.news.abc.anandabazar18;

class Singlerow1
{
    String title,img;
    int position;
    Singlerow1(String tit, String url, int vies)
    {
        title = tit;
        img = url;
        position = vies;
    }
}
