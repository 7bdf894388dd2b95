package ingen.oasis.reports2.srb.cube;

/**
 * Interface for data tables
 */
public interface ITable {

    /**
     * Recupera el cubo
     *
     * @return el cubo
     */
    public Cube getCube();

    /**
     * Recupera el valor de un grupo
     *
     * @param strGroup nombre del campo
     * @return el valor
     */
    Object getGroupValue(String strGroup);

    /**
     * Número de filas de la tabla
     *
     * @return número de filas
     */
    public int getRowCount();

    /**
     * Numero de columnas de la tabla
     *
     * @return número de columnas
     */
    public int getColumnCount();

    /**
     * Obtiene el índice de una columna a partir de su id
     *
     * @param strColName identidicador de la columna
     * @return el índice
     */
    public int getColumnIndex(String strColName);
}
